/*
 * Turns a batch of Metrics into event records and posts them to the owner's handler as one list.
 */
package app.device

import com.bytedance.applog.aggregation.Metrics
import com.bytedance.bdtracker.OooO0o_2

class MetricsDispatcher(val owner: TrackerCore) :
    kotlin.jvm.internal.Lambda<Any>(1),
    (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        val collection = p1 as List<Metrics>

        val items = mutableListOf<EventRecord>()
        collection.forEach {
            val item: EventRecord = OooO0o_2()
            // Each new record goes to owner.engine.store.add before its params are filled in. The
            // list is then sent as message 1, followed by an empty message 2.
            owner.engine.store.add(owner.engine.eventContext, item)
            item.params = it.toParams()
            items.add(item)
        }

        owner.run {
            handler.sendMessage(handler.obtainMessage(1, items))
            handler.sendEmptyMessage(2)
        }
        return Unit
    }
}
