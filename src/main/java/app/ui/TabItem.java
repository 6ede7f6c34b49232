/*
 * Supplies int icon values for a tab's selected and unselected looks and its title.
 */
package app.ui;

public interface TabItem {

    int getTabSelectedIcon();

    int getTabUnselectedIcon();

    String getTabTitle();
}
