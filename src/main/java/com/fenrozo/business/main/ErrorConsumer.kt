/*
 * RxJava error consumer that ignores every throwable it receives.
 */
package com.fenrozo.business.main

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {}
}
