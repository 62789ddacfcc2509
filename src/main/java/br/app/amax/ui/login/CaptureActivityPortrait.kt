/*
 * Empty subclass of the barcode library's CaptureActivity, passed to the QR scanner setup.
 */
package br.app.amax.ui.login

import com.journeyapps.barcodescanner.CaptureActivity

class CaptureActivityPortrait : CaptureActivity()
