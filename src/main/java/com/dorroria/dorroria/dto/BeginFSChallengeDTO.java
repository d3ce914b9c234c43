package com.dorroria.dorroria.dto;

/**
 * Empty response to begin_fschallenge; the reply body is not read.
 */
public class BeginFSChallengeDTO {
}
