/*
 * Empty class that declares no fields or methods, only the default constructor.
 */
package com.alnotro.travellingsalesman.model.taxes;

public class TaxClass {
}
