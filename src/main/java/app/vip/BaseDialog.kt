/*
 * Declares an AppCompatDialog subclass built with a null context and theme 0.
 */
package app.vip

import androidx.appcompat.app.AppCompatDialog

class BaseDialog protected constructor() : AppCompatDialog(null, 0)
