package app.graphics

/* A drawing surface. */
interface Graphics
