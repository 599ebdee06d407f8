package zhx.application.view.swiperefreshandload;

/**
 * 刷新布局可拉的方向：TOP 只下拉刷新，BOTTOM 只上拉加载，BOTH 两者都可
 */
public enum SwipeRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
