/*
 * Finishes the fragment's host activity when invoked; does nothing once detached.
 */
package account.login.flow

class FinishActivityAction(private val fragment: RoleSelectFragment): () -> Unit {

    override fun invoke() {
        fragment.activity?.finish()
    }

}
