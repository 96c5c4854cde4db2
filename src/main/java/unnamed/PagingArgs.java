/*
 * Holds paging values, a thread id and a response callback in final fields set once by the
 * constructor.
 */
package unnamed;

public class PagingArgs {
    final int page;
    final int itemsPerPage;
    final ResponseCallback callback;
    final int threadId;

    public PagingArgs(int page, int itemsPerPage, int threadId,
                             ResponseCallback callback) {
        this.page = page;
        this.itemsPerPage = itemsPerPage;
        this.callback = callback;
        this.threadId = threadId;
    }
}
