package app.download.task;

import c.c.b.a.ac;
import c.c.b.a.au;
import c.c.b.a.d.e;
import c.c.b.a.d.i;
import c.c.b.a.d.j;

public class TaskFactory
        implements i {
    String server = "";
    String account = "";

    public TaskFactory() {
    }

    public TaskFactory(String codec, String account) {
        this.server = codec;
        this.account = account;
    }

    /**
     * Every argument is ignored; each call builds a new instance from the server and account given
     * at construction.
     */
    @Override
    public ac a(e param, String baseName, int maxByteCount, boolean ignoreEncoding) throws j {
    	
    	return new au(this.server,this.account);
    	
    }
    
    }
