/* compatiblechartwrapperbefore20200824.js: placeholder for the plug-in's own chart script of this name; it defines nothing yet. */
