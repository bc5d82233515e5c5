/*
 * Declares an empty class with no fields or methods.
 */
package com.alnotro.travellingsalesman.asynctask;

public class CheckUnSyncDataAsynTask {
}
