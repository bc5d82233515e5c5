/*
 * Empty type: it carries no fields or behaviour.
 */
package com.alnotro.travellingsalesman.model.order;

public class DeliverableData {
}
