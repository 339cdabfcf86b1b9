/*
 * Action on the one-key login fragment that picks a URL and a title by kind and routes to a shared
 * simple-URL page, passing url, page_name and title as intent extras. The terms and privacy URLs
 * come from profile settings and their titles from string resources. The carrier page uses a URL
 * chosen from the fragment's current carrier and the fragment's carrier agreement name.
 */
package unnamed;

import android.content.Context;

import account.login.flow.OneKeyLoginFragment;
import account.login.helper.LoginHelper;
import app.settings.SettingsKt;
import app.router.Router;
import app.router.RouteBuilder;
import app.common.util.CommonUtils;
import com.ss.android.tutoring.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Opens an agreement page: the user terms (kind 0), the privacy policy (kind 1) or the
 * agreement of the current carrier (kind 2).
 */
public final class OpenAgreementPageAction extends Lambda implements Function0 {
  public final int kind;
  public final Object owner;

  @Override
  public final Object invoke() {
    switch (this.kind) {
      default: {
        throw null;
      }
      case 0: {
        // Without an attached context no route is built and nothing opens, but Unit is still
        // returned.
        final Context attachedContext = ((OneKeyLoginFragment)this.owner).getAttachedContext();
        final String url = SettingsKt.getProfileSettings().getConditionUrl();
        final String title = CommonUtils.getStringById(R.string.top_bar_user_terms_and_conditions);
        // A null title throws through checkNotNullParameter before any route is built.
        if (title == null) {
          Intrinsics.checkNotNullParameter(null, "title");
          throw null;
        }
        RouteBuilder open = null;
        if (attachedContext != null) {
          open = Router.route(attachedContext, "//account/about_simple_url");
          open.intent.putExtra("url", url);
          open.intent.putExtra("page_name", "terms_page");
          open.intent.putExtra("title", title);
        }
        if (open != null) {
          open.open();
        }
        return Unit.INSTANCE;
      }
      case 1: {
        final Context attachedContext = ((OneKeyLoginFragment)this.owner).getAttachedContext();
        final String url = SettingsKt.getProfileSettings().getPrivacyUrl();
        final String title = CommonUtils.getStringById(R.string.top_bar_privacy_policy);
        if (title == null) {
          Intrinsics.checkNotNullParameter(null, "title");
          throw null;
        }
        RouteBuilder open = null;
        if (attachedContext != null) {
          open = Router.route(attachedContext, "//account/about_simple_url");
          open.intent.putExtra("url", url);
          open.intent.putExtra("page_name", "privacy_page");
          open.intent.putExtra("title", title);
        }
        if (open != null) {
          open.open();
        }
        return Unit.INSTANCE;
      }
      case 2: {
        final OneKeyLoginFragment oneKeyLoginFragment = (OneKeyLoginFragment)this.owner;
        final Context attachedContext = oneKeyLoginFragment.getAttachedContext();
        // The carrier is read from the login helper and also stored on the fragment before use.
        oneKeyLoginFragment.carrier = LoginHelper.Companion.getInstance().getCarrier();
        final String carrier = oneKeyLoginFragment.carrier;
        // Stays empty for a carrier other than the three known keys, so the page is then opened
        // with an empty URL.
        String jumpUrl = "";
        // Matches by hash code first and then confirms with equals, as a string switch does. The
        // carrier must be non-null, since hashCode is called on it directly.
        switch (carrier.hashCode()) {
          default: {
            break;
          }
          case -1068855134: {
            if (carrier.equals("mobile")) {
              jumpUrl = "https://wap.cmpassport.com/resources/html/contract.html";
            }
            break;
          }
          case -840542575: {
            if (carrier.equals("unicom")) {
              jumpUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
            }
            break;
          }
          case -1429363305: {
            if (carrier.equals("telecom")) {
              jumpUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
            }
            break;
          }
        }
        final String carrierAgreementName = oneKeyLoginFragment.getCarrierAgreementName();
        if (carrierAgreementName == null) {
          Intrinsics.checkNotNullParameter(null, "title");
          throw null;
        }
        RouteBuilder open = null;
        if (attachedContext != null) {
          open = Router.route(attachedContext, "//account/about_simple_url");
          open.intent.putExtra("url", jumpUrl);
          // Unlike the other two kinds, no page name is sent for the carrier page.
          open.intent.putExtra("page_name", "");
          open.intent.putExtra("title", carrierAgreementName);
        }
        if (open != null) {
          open.open();
        }
        return Unit.INSTANCE;
      }
    }
  }

  /**
   * kind selects the branch, and owner must be a OneKeyLoginFragment; any other kind makes invoke
   * throw NullPointerException. super(0) marks a lambda of no arguments.
   */
  public OpenAgreementPageAction(final int kind, final Object owner) {
    super(0);
    this.kind = kind;
    this.owner = owner;
  }
}
