package app.callback;

import com.drametra.langbor.bean.LabelBean;

import java.util.List;

/**
 * Answers the label chooser with the labels the user picked.
 */
public interface LabelListCallback {

    void onLabelsLoaded(List<LabelBean> labels);
}
