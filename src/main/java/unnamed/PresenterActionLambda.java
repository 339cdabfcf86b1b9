/*
 * One-argument click callbacks for a VideoControlPanelLayer, chosen by index. Index 0 sends a
 * VideoEvent with code 104 through the layer's dispatcher callback. Indexes 1, 2 and 3 hide the
 * panels, show the main, quality or speed menu, then refresh the panels. Every branch needs a
 * non-null view argument and throws otherwise, and any index other than 0 to 3 throws.
 */
package unnamed;

import android.view.View;

import app.video.control.layer.VideoControlPanelLayer;
import video.dispatch.ActionDispatcher;
import com.ss.android.videoshop.layer.ActionDispatcherImpl;
import com.ss.android.videoshop.command.VideoEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PresenterActionLambda extends Lambda implements Function1 {
    public final int index;
    public final Object target;

    @Override
    public final Object invoke(Object view) {
        // The view argument is only tested for null; no branch reads it otherwise.
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        throw null;
                    } else if ((View) view != null) {
                        ((VideoControlPanelLayer) this.target).hidePanels();
                        ((VideoControlPanelLayer) this.target).showSpeedMenu();
                        ((VideoControlPanelLayer) this.target).refreshPanels();
                        return Unit.INSTANCE;
                    } else {
                        // A null view raises a NullPointerException naming the receiver, before
                        // any panel call.
                        Intrinsics.throwNpe("$receiver");
                        throw null;
                    }
                } else if ((View) view != null) {
                    ((VideoControlPanelLayer) this.target).hidePanels();
                    ((VideoControlPanelLayer) this.target).showQualityMenu();
                    ((VideoControlPanelLayer) this.target).refreshPanels();
                    return Unit.INSTANCE;
                } else {
                    Intrinsics.throwNpe("$receiver");
                    throw null;
                }
            } else if ((View) view != null) {
                ((VideoControlPanelLayer) this.target).hidePanels();
                ((VideoControlPanelLayer) this.target).showMainMenu();
                ((VideoControlPanelLayer) this.target).refreshPanels();
                return Unit.INSTANCE;
            } else {
                Intrinsics.throwNpe("$receiver");
                throw null;
            }
        } else if ((View) view != null) {
            // The dispatcher is cast to ActionDispatcherImpl, so another implementation fails with
            // ClassCastException. With no callback set, the event is dropped and Unit is still
            // returned.
            ActionDispatcher dispatcher = ((VideoControlPanelLayer) this.target).dispatcher;
            VideoEvent event = new VideoEvent(104);
            ActionDispatcherImpl.Callback callback = ((ActionDispatcherImpl) dispatcher).callback;
            if (callback != null) {
                callback.onEvent(event);
            }
            return Unit.INSTANCE;
        } else {
            Intrinsics.throwNpe("$receiver");
            throw null;
        }
    }

    public PresenterActionLambda(int i, Object obj) {
        super(1);
        this.index = i;
        this.target = obj;
    }
}
