// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.message), app-customised part: masks
// words in message text before it is shown.
package com.tencent.qcloud.tim.uikit.modules.message;

public interface ImFilter {
    String switchFilterWord(String source);
}
