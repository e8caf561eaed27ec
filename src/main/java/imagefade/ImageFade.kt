package imagefade

/**
 * Fade of an onboarding page image.
 */
interface ImageFade
