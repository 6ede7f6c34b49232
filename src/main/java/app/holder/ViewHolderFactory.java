/*
 * Supplies a new ViewBinder each time createViewHolder is called.
 */
package app.holder;

public interface ViewHolderFactory<VH extends ViewBinder> {

    VH createViewHolder();

}
