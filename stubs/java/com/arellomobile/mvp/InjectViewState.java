// Stand-in for the Moxy MVP library (com.arellomobile.mvp): only what this project calls.
package com.arellomobile.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a presenter whose view state is found through its $$ViewStateProvider. */
@Target(ElementType.TYPE)
public @interface InjectViewState {
}
