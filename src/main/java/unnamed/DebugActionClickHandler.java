package unnamed;

import app.common.util.CommonUtils;
import app.debug.DebugPanelFragment;
import app.router.Router;
import app.service.locator.ServiceLocator;
import app.ui.toast.ToastUtils;
import com.fenrozo.commonbusiness.service.debug.IDebugService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The debug panel's click rows. Kind 0 opens the FPS float window, kind 1 copies the key hash
 * for Facebook, kind 2 opens the online answer detail page.
 */
public final class DebugActionClickHandler extends Lambda implements Function0 {
    public final int kind;
    public final DebugPanelFragment host;

    public DebugActionClickHandler(int kind, DebugPanelFragment host) {
        super(0);
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        if (kind == 0) {
            ServiceLocator.getService(IDebugService.class).showFloatWindow(host.requireActivity());
        } else if (kind == 1) {
            String hash = host.getKeyHash();
            CommonUtils.copyToClipboard(hash, null, 1);
            ToastUtils.INSTANCE.show("key hash: " + hash);
        } else if (kind == 2) {
            Router.open(host.requireActivity(), "//online_answer/answer_detail").open();
        }
        return Unit.INSTANCE;
    }
}
