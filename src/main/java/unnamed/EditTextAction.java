/*
 * Debug-panel handlers that read an AppCompatEditText and act on the DebugPanelFragment held in
 * target. Each kind keeps the same order: reject a null edit text with a NullPointerException,
 * treat null or empty text as no input, then act. The flag z starts true and is cleared only for
 * empty text, which turns empty input into a null value before toString. Results go to the
 * fragment's key-value store, to loadSolution, to the router or to EventsSender.
 */
package unnamed;

import android.text.Editable;

import androidx.appcompat.widget.AppCompatEditText;

import app.debug.DebugPanelFragment;

import applog.sender.EventsSender;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import app.router.RouteBuilder;

import app.router.Router;

/**
 * Runs one of six actions on the text of the AppCompatEditText passed in, chosen by kind. Kind 0
 * stores a header value. Kinds 1 and 2 call loadSolution. Kind 3 opens a browser route. Kind 4
 * stores a ws URL. Kind 5 sets the events server URL. Every path that finishes returns Unit.
 */
public final class EditTextAction extends Lambda implements Function1 {
    public final int kind;
    /**
     * target must be a DebugPanelFragment. It is cast inside each branch at invoke time, so a
     * wrong type fails only when that branch runs.
     */
    public final Object target;

    public EditTextAction(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        int i = this.kind;
        // z is shared by every branch, but each invoke runs only one branch, so it is cleared only
        // for that branch's own text.
        boolean z = true;
        if (i != 0) {
            if (i != 1) {
                // charSequence stays null unless a kind 2, 3 or 4 branch copies non-empty text
                // into it. Kinds 0, 1 and 5 do not read it.
                CharSequence charSequence = null;
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                AppCompatEditText appCompatEditText = (AppCompatEditText) obj;
                                if (appCompatEditText == null) {
                                    Intrinsics.checkNotNullParameter(null, "editText");
                                    throw null;
                                }
                                CharSequence text = appCompatEditText.getText();
                                if (text != null) {
                                    Intrinsics.checkNotNullExpressionValue(text, "it");
                                    // Empty text counts as no input: z becomes false and the text
                                    // is dropped, so the events sender is left as it was.
                                    if (text.length() <= 0) {
                                        z = false;
                                    }
                                    if (!z) {
                                        text = null;
                                    }
                                    if (text != null) {
                                        String obj2 = text.toString();
                                        if (obj2 != null) {
                                            if (!obj2.startsWith("http://")) {
                                                if (!obj2.startsWith("https://")) {
                                                    obj2 = null;
                                                }
                                            }
                                            if (obj2 != null) {
                                                // The server URL is set before the sender is
                                                // enabled. The edit text's content is saved under
                                                // tea_url only after both calls return.
                                                EventsSender.inst().setServerUrl(obj2);
                                                EventsSender eventsSender = EventsSender.inst();
                                                Intrinsics.checkNotNullExpressionValue(eventsSender, "EventsSender.inst()");
                                                eventsSender.setSenderEnabled(true);
                                                ((DebugPanelFragment) this.target).getKvStore().putString("tea_url", String.valueOf(appCompatEditText.getText()));
                                            }
                                        }
                                    }
                                }
                                return Unit.INSTANCE;
                            }
                            // A negative kind or any kind above 5 throws a NullPointerException.
                            throw null;
                        }
                        AppCompatEditText appCompatEditText2 = (AppCompatEditText) obj;
                        if (appCompatEditText2 == null) {
                            Intrinsics.checkNotNullParameter(null, "editText");
                            throw null;
                        }
                        CharSequence text2 = appCompatEditText2.getText();
                        if (text2 != null) {
                            Intrinsics.checkNotNullExpressionValue(text2, "it");
                            if (text2.length() <= 0) {
                                z = false;
                            }
                            if (z) {
                                charSequence = text2;
                            }
                            if (charSequence != null) {
                                String obj3 = charSequence.toString();
                                if (!(obj3 == null || (!obj3.startsWith("ws://") && !obj3.startsWith("wss://")))) {
                                    ((DebugPanelFragment) this.target).getKvStore().putString("ws_url", String.valueOf(appCompatEditText2.getText()));
                                    return Unit.INSTANCE;
                                }
                            }
                        }
                        return Unit.INSTANCE;
                    }
                    AppCompatEditText appCompatEditText3 = (AppCompatEditText) obj;
                    if (appCompatEditText3 == null) {
                        Intrinsics.checkNotNullParameter(null, "editText");
                        throw null;
                    }
                    CharSequence text3 = appCompatEditText3.getText();
                    if (text3 != null) {
                        Intrinsics.checkNotNullExpressionValue(text3, "it");
                        if (text3.length() <= 0) {
                            z = false;
                        }
                        if (z) {
                            charSequence = text3;
                        }
                        if (charSequence != null) {
                            String obj4 = charSequence.toString();
                            if (obj4 != null) {
                                // Any non-empty text is passed as the url extra with no scheme
                                // check, unlike kinds 4 and 5. requireActivity throws
                                // IllegalStateException if the fragment is not attached to an
                                // activity.
                                RouteBuilder routeBuilder = Router.buildRoute(((DebugPanelFragment) this.target).requireActivity(), "//common/browser_activity");
                                routeBuilder.intent.putExtra("url", obj4);
                                routeBuilder.open();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                } else {
                    AppCompatEditText appCompatEditText4 = (AppCompatEditText) obj;
                    if (appCompatEditText4 == null) {
                        Intrinsics.checkNotNullParameter(null, "editText");
                        throw null;
                    }
                    CharSequence text4 = appCompatEditText4.getText();
                    if (text4 != null) {
                        Intrinsics.checkNotNullExpressionValue(text4, "it");
                        if (text4.length() <= 0) {
                            z = false;
                        }
                        if (z) {
                            charSequence = text4;
                        }
                        if (charSequence != null) {
                            // Kind 2 passes true as the second argument of loadSolution.
                            String obj5 = charSequence.toString();
                            if (obj5 != null) {
                                ((DebugPanelFragment) this.target).loadSolution(obj5, true);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            } else {
                AppCompatEditText appCompatEditText5 = (AppCompatEditText) obj;
                if (appCompatEditText5 == null) {
                    Intrinsics.checkNotNullParameter(null, "editText");
                    throw null;
                }
                CharSequence text5 = appCompatEditText5.getText();
                if (text5 != null) {
                    Intrinsics.checkNotNullExpressionValue(text5, "it");
                    // Kind 1 uses the same empty-text rule as kind 2, so loadSolution is never
                    // called with an empty string.
                    if (text5.length() <= 0) {
                        z = false;
                    }
                    if (!z) {
                        text5 = null;
                    }
                    if (text5 != null) {
                        String obj6 = text5.toString();
                        if (obj6 != null) {
                            // The second parameter of loadSolution keeps its declared default
                            // (false), unlike kind 2 which passes true.
                            ((DebugPanelFragment) this.target).loadSolution(obj6, false);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        } else {
            AppCompatEditText appCompatEditText6 = (AppCompatEditText) obj;
            if (appCompatEditText6 == null) {
                Intrinsics.checkNotNullParameter(null, "editText");
                throw null;
            }
            // Kind 0 has no length check, so empty text is still stored under key_boe_header.
            Editable text6 = appCompatEditText6.getText();
            if (!(text6 == null || (str = text6.toString()) == null)) {
                ((DebugPanelFragment) this.target).getKvStore().putString("key_boe_header", String.valueOf(appCompatEditText6.getText()));
                // setText gets the string read before storing, which writes the same content back
                // into the field.
                appCompatEditText6.setText(str);
            }
            return Unit.INSTANCE;
        }
    }
}
