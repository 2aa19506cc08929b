package com.learn.language.dto;

import java.io.Serializable;

/**
 * Common type of every list item the loaders hand back. Serializable, so an item can travel in an
 * Intent or a Bundle.
 */
public class BaseData implements Serializable {
}
