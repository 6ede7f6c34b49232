/*
 * Wraps one UnReadBean in the public field unRead, stored as given, null included.
 */
package app.model;

import com.drametra.langbor.bean.UnReadBean;

public class UnReadHolder {

    public UnReadBean unRead;

    public UnReadHolder(UnReadBean bean){
        this.unRead = bean;
    }

}
