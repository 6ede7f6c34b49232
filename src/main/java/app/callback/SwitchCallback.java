package app.callback;

/**
 * Page events of ViewPagerLayoutManager: the first page is laid out, a page settles, a page leaves.
 */
public interface SwitchCallback {

    void onInitComplete();

    /** isBottom: the settled page is the last one. */
    void onPageSelected(int position, boolean isBottom);

    /** isNext: the released page was left forwards. */
    void onPageRelease(boolean isNext, int position);
}
