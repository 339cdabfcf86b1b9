/*
 * Declares the PDF entity data-access contract, which has no members here.
 */
package app.cache.pdf

interface PdfEntityDaoApi
