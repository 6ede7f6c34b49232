/*
 * Receives a tab's position whenever it becomes selected or unselected.
 */
package app.ui;

public interface TabSelectionListener {

    void onTabSelected(int position);

    void onTabUnselected(int position);
}
