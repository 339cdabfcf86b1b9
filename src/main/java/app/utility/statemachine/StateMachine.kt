package app.utility.statemachine

/**
 * A small finite state machine: each state class gets a [Builder.StateBuilder] whose handlers map an
 * event class to the next state (with a side effect). [transition] runs the handler that matches the
 * current state and the event, moves to its target and reports a [StateEvent] to the listeners; an
 * event with no handler leaves the state as it is and is reported as [StateEvent.Invalid].
 */
class StateMachine<S : Any, E : Any, F : Any> private constructor(
    initialState: S,
    private val definitions: List<Pair<Matcher<*>, Builder.StateBuilder>>,
    private val listeners: List<(StateEvent) -> Unit>
) {
    @Volatile
    var state: S = initialState
        private set

    fun transition(event: E): StateEvent {
        val result = synchronized(this) {
            val from = state
            val handler = definitions.firstOrNull { it.first.matches(from) }?.second?.handlerFor(event)
            val target = handler?.invoke(from, event) as? Builder.StateBuilder.Transition
            if (target == null) {
                StateEvent.Invalid(from, event)
            } else {
                @Suppress("UNCHECKED_CAST")
                state = target.toState as S
                StateEvent.Transition(from, event, target.toState, target.sideEffect)
            }
        }
        listeners.forEach { it(result) }
        return result
    }

    /** Matches values of one class (and its subclasses). */
    class Matcher<T> private constructor(private val clazz: Class<T>) {
        fun matches(value: Any): Boolean = clazz.isInstance(value)

        companion object {
            fun <T> any(clazz: Class<T>): Matcher<T> = Matcher(clazz)
        }
    }

    class Builder<S : Any, E : Any, F : Any> {
        lateinit var initialState: S
        val listeners = mutableListOf<(StateEvent) -> Unit>()
        internal val definitions = mutableListOf<Pair<Matcher<*>, StateBuilder>>()

        fun state(matcher: Matcher<out S>, registrar: (StateBuilder) -> Unit) {
            val builder = StateBuilder()
            registrar(builder)
            definitions.add(matcher to builder)
        }

        /** The handlers of one state: event class -> handler(state, event) giving a [Transition]. */
        class StateBuilder {
            private val handlers = mutableListOf<Pair<Matcher<*>, (Any, Any) -> Any?>>()

            @Suppress("UNCHECKED_CAST")
            fun <S, V> on(matcher: Matcher<V>, handler: (S, V) -> Any?) {
                handlers.add(matcher to (handler as (Any, Any) -> Any?))
            }

            internal fun handlerFor(event: Any): ((Any, Any) -> Any?)? =
                handlers.firstOrNull { it.first.matches(event) }?.second

            /** The move from [state] to [toState], with the side effect that listeners are told. */
            fun transitionTo(state: Any, toState: Any, sideEffect: Any? = null): Transition =
                Transition(toState, sideEffect)

            class Transition(val toState: Any, val sideEffect: Any?)
        }
    }

    companion object {
        fun <S : Any, E : Any, F : Any> create(init: Builder<S, E, F>.() -> Unit): StateMachine<S, E, F> {
            val builder = Builder<S, E, F>().apply(init)
            return StateMachine(builder.initialState, builder.definitions.toList(), builder.listeners.toList())
        }
    }
}

/** What one [StateMachine.transition] did. */
sealed class StateEvent(val fromState: Any, val event: Any) {
    class Transition(fromState: Any, event: Any, val toState: Any, val sideEffect: Any?) : StateEvent(fromState, event)
    class Invalid(fromState: Any, event: Any) : StateEvent(fromState, event)
}
