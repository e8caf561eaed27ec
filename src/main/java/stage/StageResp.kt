package stage

/** One stage of a competition as the server sends it (registration, in progress, awaiting results, finished). */
interface StageResp
