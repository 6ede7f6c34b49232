package com.drametra.langbor.bean;

import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseSerializable;

/**
 * One image or video of a post. Serializable, as the file list goes on to the photo viewer.
 */
public class ActiveFileBean extends BaseSerializable {
    public int t_id;
    /** 0 image, 1 video. */
    public int t_file_type;
    public String t_file_url;
    /** Price in gold of a private file. */
    public int t_gold;
    /** 1 when the file must be bought before it is seen. */
    public int t_is_private;
    /** 1 once the signed-in user bought it. */
    public int isConsume;

    /**
     * True when the file stays locked for the signed-in user: it is private, not bought, and
     * ownerId (the author of the post) is someone else.
     */
    public boolean judgePrivate(int ownerId) {
        if (t_is_private != 1 || isConsume == 1) {
            return false;
        }
        return AppManager.getInstance().getUserInfo().t_id != ownerId;
    }
}
