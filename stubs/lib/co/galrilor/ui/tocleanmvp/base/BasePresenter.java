// Stand-in for the maker's MVP library (co.galrilor.ui.tocleanmvp), which is not served.
package co.galrilor.ui.tocleanmvp.base;

public interface BasePresenter {
    /** Called once the screen is built. */
    void start();

    /** Called as the screen goes away. */
    void onDestory();
}
