// Stand-in for the Moxy MVP library (com.arellomobile.mvp): only what this project calls.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The commands a view state keeps, as their strategies decide. */
public class ViewCommands<View extends MvpView> {
    private static final Map<Class<? extends StateStrategy>, StateStrategy> STRATEGIES = new HashMap<>();
    private final List<ViewCommand<View>> mState = new ArrayList<>();

    public void beforeApply(ViewCommand<View> command) {
        strategy(command).beforeApply(mState, command);
    }

    public void afterApply(ViewCommand<View> command) {
        strategy(command).afterApply(mState, command);
    }

    /** Applies to the view each kept command that it has not seen yet. */
    void reapply(View view, Set<ViewCommand<View>> seen) {
        for (ViewCommand<View> command : new ArrayList<>(mState)) {
            if (!seen.contains(command)) {
                command.apply(view);
                afterApply(command);
            }
        }
    }

    List<ViewCommand<View>> getCurrentState() {
        return mState;
    }

    private static StateStrategy strategy(ViewCommand<?> command) {
        synchronized (STRATEGIES) {
            StateStrategy strategy = STRATEGIES.get(command.getStrategyType());
            if (strategy == null) {
                try {
                    strategy = command.getStrategyType().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                STRATEGIES.put(command.getStrategyType(), strategy);
            }
            return strategy;
        }
    }
}
