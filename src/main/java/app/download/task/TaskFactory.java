/*
 * Acts as an Apache Commons HttpClient CredentialsProvider. Every request for credentials gets a
 * UsernamePasswordCredentials built from the user name and password stored here.
 */
package app.download.task;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScheme;
import org.apache.commons.httpclient.auth.CredentialsNotAvailableException;
import org.apache.commons.httpclient.auth.CredentialsProvider;

public class TaskFactory
        implements CredentialsProvider {
    /**
     * Empty-string defaults stay in place when the no-argument constructor is used.
     */
    String userName = "";
    String password = "";

    public TaskFactory() {
    }

    public TaskFactory(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /**
     * Every argument is ignored; each call builds new credentials from the user name and password given
     * at construction.
     */
    @Override
    public Credentials getCredentials(AuthScheme scheme, String host, int port, boolean proxy) throws CredentialsNotAvailableException {
    	
    	return new UsernamePasswordCredentials(this.userName,this.password);
    	
    }
    
    }
