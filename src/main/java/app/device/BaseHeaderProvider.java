/*
 * Providers each write their own fields into a shared JSON header through fillInfo. The flags
 * record whether a provider is essential, may leave its fields empty, and counts as extra.
 * Identity is the provider name alone, so two instances with the same name are equal and collapse
 * into one entry in hash-based sets.
 */
package app.device;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHeaderProvider {
    public boolean essential;
    public boolean allowEmpty;
    public boolean enabled;
    public boolean extra;

    public BaseHeaderProvider(boolean essential, boolean allowEmpty) {
        this.essential = essential;
        this.allowEmpty = allowEmpty;
        // The two-argument form always leaves extra false.
        this.extra = false;
    }

    public BaseHeaderProvider(boolean essential, boolean allowEmpty, boolean extra) {
        this.essential = essential;
        this.allowEmpty = allowEmpty;
        this.extra = extra;
    }

    public abstract String getProviderName();

    /**
     * 填充字段
     *
     * @param header 当前header
     * @return true：填充OK，false：填充失败
     */
    public abstract boolean fillInfo(JSONObject header) throws JSONException;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof BaseHeaderProvider)) {
            return false;
        }
        BaseHeaderProvider that = (BaseHeaderProvider) o;
        return Objects.equals(getProviderName(), that.getProviderName());
    }

    @Override
    public int hashCode() {
        // getProviderName must return non-null here, because hashCode calls a method on the name.
        return getProviderName().hashCode();
    }
}
