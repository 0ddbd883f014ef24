/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.dorridex.cpt.entity;

public class ProfileEntity {
}
