/*
 * A React Native activity with an empty body, so ReactActivity's behaviour applies unchanged.
 */
package com.talraren;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
}
