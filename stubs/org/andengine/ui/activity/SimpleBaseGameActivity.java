// Stand-in for the AndEngine engine (no drawing): the activity base the game extends (everything is in BaseGameActivity).
package org.andengine.ui.activity;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
}
