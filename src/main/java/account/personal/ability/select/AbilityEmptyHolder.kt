/*
 * Placeholder for row types the adapter does not map; binding leaves its bare View untouched.
 */
package account.personal.ability.select

import android.view.View
import app.profile.model.ProfileCommonSelectData

class AbilityEmptyHolder constructor(adapter: AbilityAdapter, itemView: View) :
    AbstractItemHolder(itemView) {

    override fun bindData(data: ProfileCommonSelectData<Any?>, position: Int) {

    }
}
