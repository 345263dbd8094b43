package app.download.file;

public final class TransferConstants {
	/**
	 * Decoded once at class load and split on commas. stateName indexes into it and throws for an
	 * index past its end.
	 */
	private static final String[] stateNames = UpdateHelper.decodeString("ad5b6ff36b79f1d3d9a6df500a34ef6ec8bbc6e8b22680d0d873e3e5db5e5cf6106dfe376d7b7cf09d1f1d1b0364d963d66f03fb524615cdd15ca865e662e15a9aa73fdf734328cd684a8575e97d37d6").split(",");
	public static final int MODE_UPLOAD = 1;
	public static final int MODE_DOWNLOAD = 2;
	public static final int STATE_WAITING = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_PENDING = 2;
	public static final int STATE_FAILED = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_CANCELLED = 5;
	public static final int STATE_MERGING = 6;
	public static final int STATE_VERIFYING = 7;
	public static final int STATE_DONE = 8;
	public static final int STATE_ARCHIVED = 9;
	/**
	 * Keys of the downloader's three categories (正在下载, 已下载, 回收站) in its task tree.
	 */
	public static final String downloading = "downloading";
	public static final String downloaded = "downloaded";
	public static final String recycled = "recycled";

	/**
	 * Any mode other than MODE_UPLOAD, including invalid ones, gets the download label.
	 */
	public static String directionName(int mode) {
		return mode == MODE_UPLOAD ? "上传" : "下载";
	}

	public static String stateName(int state){ return stateNames[state]; }

	/**
	 * A failure while decoding these at class load surfaces as ExceptionInInitializerError.
	 */
	public static final String taskListFile = UpdateHelper.decodeString("cae016d73eba3b8d1c663530074cca7c");
	public static final String settingsTokenB = UpdateHelper.decodeString("acb70a30827cd058684a8575e97d37d6");
	public static final String settingsTokenC = UpdateHelper.decodeString("2be0d5ac6c694252684a8575e97d37d6");
	public static final String settingsTokenD = UpdateHelper.decodeString("042fa58aee5315ca684a8575e97d37d6");
}
