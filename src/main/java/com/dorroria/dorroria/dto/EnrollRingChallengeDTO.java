package com.dorroria.dorroria.dto;

/**
 * Empty response to enroll_ringchallenge; the reply body is not read.
 */
public class EnrollRingChallengeDTO {
}
