// Stand-in for an outside frame-animation library that can't be had here. LaunchActivity only
// declares two fields of this type and calls no member, so the class is empty.
package com.imageframeanimation;

public class AnimatorControl {
}
