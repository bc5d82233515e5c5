/*
 * Declares an empty class with no fields or methods.
 */
package com.alnotro.travellingsalesman.model.benificery;

public class Commissions {
}
