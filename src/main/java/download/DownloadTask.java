package download;

import java.io.File;

/** The running download of one request, as its listener sees it. */
public class DownloadTask {

    public enum Status { PENDING, RUNNING, COMPLETED, ERROR }

    private final String url;
    private final File parentFile;
    private final File file;
    private final Object extra;
    private Object tag;
    private volatile Status status = Status.PENDING;
    private boolean reused;
    private volatile int code;

    public DownloadTask(DownloadRequest request) {
        this.url = request.getUrl();
        this.parentFile = request.getSaveDir();
        this.file = new File(request.getSaveDir(), request.getFileName());
        this.tag = request.getTag();
        this.extra = request.getExtra();
    }

    public String getUrl() { return url; }

    public File getParentFile() { return parentFile; }

    public File getFile() { return file; }

    public Object getExtra() { return extra; }

    public Object getTag() { return tag; }

    public void setTag(Object tag) { this.tag = tag; }

    public Status getStatus() { return status; }

    void setStatus(Status status) { this.status = status; }

    /** True when the file was already complete on disk, so nothing was fetched. */
    public boolean isReused() { return reused; }

    void setReused(boolean reused) { this.reused = reused; }

    /** The HTTP status of the fetch, 0 until the server answered. */
    public int getCode() { return code; }

    void setCode(int code) { this.code = code; }

    /** The short accessor names the game resources' downloader reads. */
    public String url() { return url; }

    public File file() { return file; }

    public Object tag() { return tag; }

    public int errorCode() { return code; }
}
