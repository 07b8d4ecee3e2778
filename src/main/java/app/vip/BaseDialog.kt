package app.vip

import n.b.c.n_2

/**
 * The class is final with a protected constructor, so only this class can create instances.
 */
class BaseDialog protected constructor() : n_2(null, 0)
