/*
 * Pins down the video load state machine's transition table by dispatching events and reading the
 * current state. Owner records each reported transition as old>new class names, so the tests check
 * both where the machine ends up and which steps it announced. Traced from the asserts: from Idle,
 * Buffering leads to Preparing, Stop to Failed, and Play does nothing. From Preparing, Timeout
 * leads to Playing and Error to Stopped. From Playing, Pause leads to Paused and Play to
 * Buffering. From Buffering, Timeout leads to Completed, and from Paused, Reset leads to Closed.
 */
package app.video.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video load state machine (F5): which event moves which state where, and what the owner hears. */
@RunWith(RobolectricTestRunner.class)
public class VideoLoadStateMachineTest {

    /** Stands for VideoLoadHandler: records the transitions the machine reports. */
    static class Owner implements LoadEventSink, StateTransitionDispatcher {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onStateTransition(LoadState oldState, LoadState newState) {
            // Simple class names keep the entries short, for example IdleState>PreparingState.
            seen.add(oldState.getClass().getSimpleName() + ">" + newState.getClass().getSimpleName());
        }
    }

    private static LoadState state(VideoLoadStateMachine machine) {
        // The state lives on a lazily built inner machine; getValue builds it on first access, so
        // this also works before any event has been dispatched.
        return machine.getMachineLazy().getValue().getState();
    }

    @Test
    public void loadEventsWalkTheStatesAndTellTheOwner() {
        Owner owner = new Owner();
        VideoLoadStateMachine machine = new VideoLoadStateMachine(owner);
        // A new machine starts in Idle; assertSame requires the very instance that getInstance
        // returns.
        assertSame(LoadState.IdleState.Companion.getInstance(), state(machine));

        // No rule for Play while idle: the state stays and nothing is reported.
        machine.dispatch(LoadEvent.PlayEvent.Companion.getInstance());
        assertSame(LoadState.IdleState.Companion.getInstance(), state(machine));

        machine.dispatch(LoadEvent.BufferingEvent.Companion.getInstance());
        machine.dispatch(LoadEvent.TimeoutEvent.Companion.getInstance());
        machine.dispatch(LoadEvent.PauseEvent.Companion.getInstance());
        machine.dispatch(LoadEvent.ResetEvent.Companion.getInstance());
        assertSame(LoadState.ClosedState.Companion.getInstance(), state(machine));
        // Only four entries, because the ignored Play event reported nothing.
        assertEquals(List.of("IdleState>PreparingState", "PreparingState>PlayingState",
                "PlayingState>PausedState", "PausedState>ClosedState"), owner.seen);
    }

    @Test
    public void errorsAndStopsEndInStoppedOrFailed() {
        Owner owner = new Owner();
        VideoLoadStateMachine machine = new VideoLoadStateMachine(owner);
        machine.dispatch(LoadEvent.BufferingEvent.Companion.getInstance());
        machine.dispatch(LoadEvent.ErrorEvent.Companion.getInstance());
        assertSame(LoadState.StoppedState.Companion.getInstance(), state(machine));

        Owner other = new Owner();
        // A fresh machine, since the first one has already ended in Stopped.
        VideoLoadStateMachine stopped = new VideoLoadStateMachine(other);
        stopped.dispatch(LoadEvent.StopEvent.Companion.getInstance());
        assertSame(LoadState.FailedState.Companion.getInstance(), state(stopped));

        // A playing video that buffers and runs out of time is completed.
        Owner third = new Owner();
        VideoLoadStateMachine playing = new VideoLoadStateMachine(third);
        playing.dispatch(LoadEvent.BufferingEvent.Companion.getInstance());
        playing.dispatch(LoadEvent.TimeoutEvent.Companion.getInstance());
        playing.dispatch(LoadEvent.PlayEvent.Companion.getInstance());
        playing.dispatch(LoadEvent.TimeoutEvent.Companion.getInstance());
        assertSame(LoadState.CompletedState.Companion.getInstance(), state(playing));
        // Only the last report is checked: Play moved Playing to Buffering, so this Timeout ends
        // in Completed rather than in Playing.
        assertEquals("BufferingState>CompletedState", third.seen.get(third.seen.size() - 1));
    }
}
