// Stand-in for the MVP library's view contract.
package co.galrilor.ui.tocleanmvp.base;

public interface BaseView<P> {
    void setPresenter(P presenter);

    boolean isActive();
}
