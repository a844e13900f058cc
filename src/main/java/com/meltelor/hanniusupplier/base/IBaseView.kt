package com.meltelor.hanniusupplier.base

/**
 * Marker for the views a presenter talks to. It has no members: each contract's View adds its own.
 */
interface IBaseView
