/*
 * Zero-argument callback bound to a RequestOtpFragment that opens the account simple-URL page.
 * Index 0 shows the terms and conditions URL and index 1 the privacy policy URL, each read from
 * the profile settings with its top-bar string as the title. The route carries url, page_name and
 * title extras and opens only while the fragment still has a context. Any other index throws.
 */
package unnamed;

import android.content.Context;

import account.login.flow.RequestOtpFragment;
import app.common.util.CommonUtils;
import app.settings.SettingsKt;
import com.ss.android.tutoring.R;
import app.router.RouteBuilder;
import app.router.Router;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenAboutPageLambda extends Lambda implements Function0 {
    public final int index;
    public final Object target;

    @Override
    public final Object invoke() {
        int i = this.index;
        // Stays null when the fragment has no context, so the null check further down skips open()
        // instead of failing.
        RouteBuilder route = null;
        if (i != 0) {
            if (i == 1) {
                Context context = ((RequestOtpFragment) this.target).getContext();
                String url = SettingsKt.getProfileSettings().getPrivacyUrl();
                String title = CommonUtils.getStringById(R.string.top_bar_privacy_policy);
                if (title != null) {
                    if (context != null) {
                        route = Router.buildRoute(context, "//account/about_simple_url");
                        route.intent.putExtra("url", url);
                        route.intent.putExtra("page_name", "privacy_page");
                        route.intent.putExtra("title", title);
                    }
                    if (route != null) {
                        route.open();
                    }
                    return Unit.INSTANCE;
                }
                // Reached only when the title string lookup returns null; checkNotNullParameter
                // then throws for the missing title.
                Intrinsics.checkNotNullParameter(null, "title");
                throw null;
            }
            throw null;
        }
        // Same steps as index 1, but with the condition URL, the terms title and page_name
        // terms_page.
        Context context2 = ((RequestOtpFragment) this.target).getContext();
        String url2 = SettingsKt.getProfileSettings().getConditionUrl();
        String title2 = CommonUtils.getStringById(R.string.top_bar_user_terms_and_conditions);
        if (title2 != null) {
            if (context2 != null) {
                route = Router.buildRoute(context2, "//account/about_simple_url");
                route.intent.putExtra("url", url2);
                route.intent.putExtra("page_name", "terms_page");
                route.intent.putExtra("title", title2);
            }
            if (route != null) {
                route.open();
            }
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(null, "title");
        throw null;
    }

    public OpenAboutPageLambda(int i, Object obj) {
        super(0);
        this.index = i;
        this.target = obj;
    }
}
