package app.cjpay.cashier.event

import app.eventbus.Event

/** A card payment finished outside the counter (bind-and-pay): the counter shows its result page. */
class CardPaySucceedEvent : Event()
