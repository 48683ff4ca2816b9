// Stand-in for the Moxy MVP library (com.arellomobile.mvp): only what this project calls.
package com.arellomobile.mvp.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Takes no tag, type or presenterId here, unlike Moxy's annotation.
 */
@Target(ElementType.FIELD)
public @interface InjectPresenter {
}
