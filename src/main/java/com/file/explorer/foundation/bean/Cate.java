package com.file.explorer.foundation.bean;

/**
 * A file category, as a media store screen shows its actions for.
 */
public class Cate {
}
