/*
 * Turns a RecyclerView into a vertical picker wheel with a PickerLayoutManager and a
 * CityPickerAdapter. It keeps two lists in step: items holds label–value pairs and labels holds
 * the strings given to the adapter, both in the same order. setItems and setKeyValueItems rebuild
 * both lists and refresh, which resets the selection to the first entry and reports it. Selection
 * callbacks from the layout manager update selectedPosition and are passed on to the outside
 * listener. The getters read items at that position.
 */
package com.drametra.langbor.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.base.Pair2;
import com.drametra.langbor.layoutmanager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CityPickerAdapter;

public class PickerHelper<T> implements PickerLayoutManager.OnItemSelectedListener {
    private RecyclerView recyclerView;
    private CityPickerAdapter adapter;
    private List<Pair2<String, T>> items = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    /**
     * -1 means nothing is selected; both getters then return null.
     */
    private int selectedPosition = -1;
    private PickerLayoutManager.OnItemSelectedListener listener;

    public PickerHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.adapter = new CityPickerAdapter(recyclerView.getContext());
        // 纵向，显示 5 个条目
        int showVisibleIndex = 5;
        float minScale = 0.3f;
        boolean isVertical = true;
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(
                recyclerView.getContext(),
                recyclerView,
                1,
                false,
                showVisibleIndex,
                minScale,
                isVertical
        );
        recyclerView.setLayoutManager(pickerLayoutManager);
        recyclerView.setAdapter(adapter);
        pickerLayoutManager.setOnItemSelectedListener(this);
    }

    /**
     * the data have changed,fresh the data
     */
    private void refresh() {
        if (labels.size() > 0) {
            // The selection always restarts at the first entry after new data, and the manual
            // callback passes a null view to the listener.
            selectedPosition = 0;
            adapter.setData(labels);
            recyclerView.scrollToPosition(selectedPosition);
            //使用自动校准后没有回调方法，这里需要手动调一次
            onItemSelected(null, selectedPosition);
        } else {
            // On an empty list only the selection is cleared; the adapter receives no new data.
            selectedPosition = -1;
        }
    }

    @Override
    public void onItemSelected(View view, int position) {
        // The position is stored before forwarding, so a listener calling the getters sees the new
        // selection.
        selectedPosition = position;
        if (listener != null) listener.onItemSelected(view, position);
    }

    /**
     * A String is its own label, so ["A","B"] becomes (A,A),(B,B); any other type gets an empty
     * label unless a subclass overrides this.
     */
    public Pair2<String, T> createItem(T item, int position) {
        if (item instanceof String) {
            return new Pair2<>((String) item, item);
        }
        return new Pair2<>("", item);
    }

    /**
     * 获取选择的值
     */
    public String getSelectedLabel() {
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition).getFirst();
        }
        return null;
    }

    public T getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition).getSecond();
        }
        return null;
    }

    /**
     * 设置Item
     *
     * @param items。
     */
    public void setItems(List<T> items) {
        // Both lists are cleared before the null check, so null empties them without a refresh,
        // and the getters then return null because items is empty.
        this.items.clear();
        this.labels.clear();
        if (null == items) return;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Pair2<String, T> pair = createItem(items.get(i), i);
            this.items.add(pair);
            this.labels.add(pair.getFirst());
        }
        refresh();
    }

    /**
     * 设置Item
     *
     * @param items 标签与值的键值对
     */
    public void setKeyValueItems(List<Pair2<String, T>> items) {
        this.items.clear();
        this.items.addAll(items);
        labels.clear();
        // Labels are taken from each pair's first element in list order, so adapter positions
        // match positions in items.
        for (Pair2<String, T> item : items) {
            this.labels.add(item.getFirst());
        }
        refresh();
    }

    public void setOnItemSelectedListener(PickerLayoutManager.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
