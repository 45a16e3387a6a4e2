// Stand-in for the maker's pull-to-refresh library (co.galrilor.refresh), which is not served.
package co.galrilor.refresh;

public abstract class RefreshListenerAdapter {
    public void onRefresh(BxRefreshLayout refreshLayout) {
    }
}
