/*
 * A ContextCondition that ignores its constructor argument and passes each check to
 * Environment2.isSatisfied with the given context.
 */
package app.config;

import android.content.Context;

import app.core.kit.agent.base.check.ContextCondition;

public class ContextChecker implements ContextCondition {
    public ContextChecker(AppConfig mNeedHeaderCollectCnfig) {
    }

    @Override
    public boolean check(Context context) {
        return Environment2.isSatisfied(context);
    }
}
